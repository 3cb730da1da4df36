// Stand-in for AndroidX Activity: called members only, plain behaviour.
package androidx.activity;

import unnamed.ActivityHost;

public class a {
    public static void g(ActivityHost host) {
        host.onBackPressed();
    }
}
