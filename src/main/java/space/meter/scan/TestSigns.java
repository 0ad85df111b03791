package space.meter.scan;

/**
 * Rules signed below zero are test rules: looked up, never reported.
 */
public class TestSigns {
    public static boolean isTestSign(int signature) {
        return signature < 0;
    }
}
