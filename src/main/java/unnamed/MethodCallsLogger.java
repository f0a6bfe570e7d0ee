package unnamed;

import java.util.HashMap;

/**
 * Records which lifecycle handlers one dispatch has already called.
 */
public class MethodCallsLogger {

    public final HashMap<String, Integer> mCalledMethods = new HashMap<>();
}
