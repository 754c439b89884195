package cn.jpush.android.api;

import java.util.Set;

/**
 * Stand-in for JPush's answer to a tag/alias request: the result code (0 is success) with the
 * alias and tags that were asked for.
 */
public interface TagAliasCallback {

    void gotResult(int code, String alias, Set<String> tags);
}
