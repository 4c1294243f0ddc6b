// Stand-in for the vendor framework's pay configuration flags (com.zsxf.framework.pay.InitPayConfig); the app's
// App.initConfig() sets them.
package com.zsxf.framework.pay;

public class InitPayConfig {
    public static boolean WX_INIT_FLAG = false;
    public static boolean WX_H5_INIT_FLAG = false;
    public static boolean ALI_INIT_FLAG = false;
}
