package cn.fenmebex.swipelayoutlibrary;

/**
 * 自动生成的 <code>R</code> 文件。
 */
public final class R {
    /**
     * 字符串资源。
     */
    public static final class string {


        /**
         * 应用程序名称。
         */
        public static final int app_name = 0x7f080167;
    }
}
