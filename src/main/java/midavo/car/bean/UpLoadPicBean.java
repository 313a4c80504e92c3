/*
 * The outer class has no fields; only the nested DataBean carries the fileName.
 */
package midavo.car.bean;

/**
 * Answer to an image upload.
 */
public class UpLoadPicBean {

    public static class DataBean {
        private String fileName;

        public String getFileName() {
            return fileName;
        }
    }
}
