// Stand-in for an obfuscated name of the support library's Fragment (android.support.v4.app.Fragment): hands on to it.
package android.support.v4.a;

public class k extends android.support.v4.app.Fragment {
}
