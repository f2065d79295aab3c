// Stand-in for the support library's activity base class (android.support.v7.a.f), which no
// registry here serves: a plain Activity.
package android.support.v7.a;

import android.app.Activity;

public class f extends Activity {
}
