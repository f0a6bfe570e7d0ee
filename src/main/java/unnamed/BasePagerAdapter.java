package unnamed;

import android.database.DataSetObservable;
import android.database.DataSetObserver;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * A fragment pager adapter whose change notification can be sent to the pager and to other
 * observers apart.
 */
public abstract class BasePagerAdapter extends FragmentPagerAdapter {

    // Other observers of this adapter.
    public final DataSetObservable observable = new DataSetObservable();

    // Tells the pager showing this adapter.
    public final DataSetObserver viewPagerObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            BasePagerAdapter.super.notifyDataSetChanged();
        }
    };

    public BasePagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }
}
