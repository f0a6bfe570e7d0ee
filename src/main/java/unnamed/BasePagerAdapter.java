package unnamed;

import android.database.DataSetObservable;
import android.database.DataSetObserver;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * A fragment pager adapter whose change observers are reachable, so that the pager's own one
 * and the registered ones can be told apart.
 */
public abstract class BasePagerAdapter extends FragmentPagerAdapter {

    // Observers registered with this adapter.
    public final DataSetObservable observable = new DataSetObservable();

    // Tells the pager showing this adapter; the registered observers are not in the base
    // adapter, so the base notification reaches the pager alone.
    public final DataSetObserver viewPagerObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            BasePagerAdapter.super.notifyDataSetChanged();
        }
    };

    public BasePagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        observable.registerObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        observable.unregisterObserver(observer);
    }
}
