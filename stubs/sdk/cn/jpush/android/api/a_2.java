package cn.jpush.android.api;

import java.util.Set;

/**
 * Stand-in for JPush's pending tag/alias request (its shortened name kept): the alias (a), the
 * tags (b) and the app's callback (c).
 */
public class a_2 {

    public final String a;
    public final Set<String> b;
    public final TagAliasCallback c;

    public a_2(String alias, Set<String> tags, TagAliasCallback callback) {
        a = alias;
        b = tags;
        c = callback;
    }
}
