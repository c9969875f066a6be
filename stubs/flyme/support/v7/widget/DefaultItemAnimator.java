// Stand-in for the maker's flyme.support.v7.widget.DefaultItemAnimator: recyclerview-v7's.
package flyme.support.v7.widget;

public class DefaultItemAnimator extends android.support.v7.widget.DefaultItemAnimator {
}
