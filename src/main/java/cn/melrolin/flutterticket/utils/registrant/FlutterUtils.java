/*
 * Lazily created, process-wide holder for one RegisterUtils and one NativeIntent, reached through
 * share(). Double-checked locking on the volatile instance keeps concurrent first calls from
 * building two copies.
 */
package cn.melrolin.flutterticket.utils.registrant;

/**
 * 单一实例类，方便使用
 */
public class FlutterUtils {

    /**
     * 单一对象
     */
    private static volatile FlutterUtils instance;

    /**
     * Its plugin fields stay null until registerWith is called on it.
     */
    public RegisterUtils registerUtils;

    /**
     * 页面路由名
     */
    public NativeIntent nativeIntent;

    /**
     * 获取单一对象
     */
    public static FlutterUtils share() {
        if (instance == null) {
            synchronized (FlutterUtils.class) {
                if (instance == null) {
                    instance = new FlutterUtils();
                }
            }
        }
        return instance;
    }

    private FlutterUtils() {
        registerUtils = new RegisterUtils();
        nativeIntent = new NativeIntent();
    }
}
