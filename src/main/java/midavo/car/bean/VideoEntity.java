/*
 * Public-field holder for one video's id, title, path, duration and size.
 */
package midavo.car.bean;

public class VideoEntity {
    public int ID;

    public String title;

    public String filePath; //路径

    public  int duration;    //时长

    public int size;  //文件大小
}
