package android.support.v4.app;

/**
 * Stand-in for the support library's shrunk name of the fragment manager that
 * ActivityBase.f() gives: it carries the real support-v4 FragmentManager.
 */
public class ah {
    final FragmentManager manager;

    public ah(FragmentManager manager) {
        this.manager = manager;
    }
}
