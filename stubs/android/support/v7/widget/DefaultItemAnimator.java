// Stand-in for the support library's DefaultItemAnimator, which no reachable registry serves: the
// GridView under the RecyclerView stand-in does not animate its cells.
package android.support.v7.widget;

public class DefaultItemAnimator extends RecyclerView.ItemAnimator {
}
