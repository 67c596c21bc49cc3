/* Stand-in for the JPush SDK (push service), which no registry serves: lets the app's code run; pushes nothing. */
package cn.jpush.android.api;

import java.util.Set;

/** Told the outcome of an alias request. */
public interface TagAliasCallback {

    void gotResult(int responseCode, String alias, Set<String> tags);
}
