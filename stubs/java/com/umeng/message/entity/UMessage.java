// Stand-in for UMeng push's UMessage: a pushed message; the app reads its custom key/value pairs.
package com.umeng.message.entity;

import java.util.HashMap;
import java.util.Map;

public class UMessage {
    public Map<String, String> extra = new HashMap<>();
}
