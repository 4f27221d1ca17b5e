// Stand-in for Tencent Bugly Beta (com.tencent.bugly.beta): the real one downloads Tinker patches
// from outside servers. No patch source exists here, so installing Tinker for patches is a no-op and
// the application runs from its own code.
package com.tencent.bugly.beta;

import com.tencent.tinker.entry.ApplicationLike;

public class Beta {
    public static void installTinker(ApplicationLike applicationLike) {
    }
}
