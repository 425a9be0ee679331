package android.support.v4.app;

/**
 * Stand-in for the support library's shrunk name of FragmentStatePagerAdapter: a(int) gives a
 * page's fragment and b() the page count.
 */
public abstract class at extends FragmentStatePagerAdapter {
    public at(ah fm) {
        super(fm.manager);
    }

    public abstract Fragment a(int position);

    public abstract int b();

    @Override
    public Fragment getItem(int position) {
        return a(position);
    }

    @Override
    public int getCount() {
        return b();
    }
}
