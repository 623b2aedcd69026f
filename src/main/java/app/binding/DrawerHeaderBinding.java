/*
 * Concrete drawer header binding. The constructor maps the header title view from the layout and
 * passes it to the parent class. The two typed setters store the fragment and the profile and
 * request a rebind. executeBindings turns those two fields into the header text and the click
 * handler of the whole header view.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.dorvinor.newspaper.cairnspost.R;

/**
 * Binding of drawer_header (mapper class of NavigationDrawerBinding).
 */
public class DrawerHeaderBinding extends NavigationDrawerBinding {
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Slot 1 of the mapped array receives the header title view; the array is sized 2 because
        // slot 0 lies outside this id map.
        sViewsWithIds.put(R.id.textview_header_title, 1);
    }

    public DrawerHeaderBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
    }

    private DrawerHeaderBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (android.widget.TextView) bindings[1]);
        setRootTag(root);
        // Requests a first rebind right after construction, before either setter has stored a
        // value.
        invalidateAll();
    }

    @Override
    public void setFragment(com.sylavel.handset.fragment.NavigationDrawerFragment fragment) {
        this.mFragment = fragment;
        requestRebind();
    }

    @Override
    public void setUser(app.profile.Profile user) {
        this.mUser = user;
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    public void invalidateAll() {
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // There are three outcomes: no profile shows the sign-in prompt string; a profile with a
        // null or empty name shows the signed-in string; any other profile shows its name, e.g. a
        // name "Reader" gives "Reader".
        String name = mUser == null ? null : mUser.getName();
        headerTitle.setText(mUser == null ? getRoot().getContext().getString(R.string.drawer_header_sign_in)
                : (name == null || name.isEmpty() ? getRoot().getContext().getString(R.string.drawer_header_signed_in) : name));
        // Copies the field to a local so the method reference captures the fragment present at
        // this bind; a null fragment clears the header's click listener instead.
        final com.sylavel.handset.fragment.NavigationDrawerFragment fragment = mFragment;
        getRoot().setOnClickListener(fragment == null ? null : fragment::onHeaderClick);
    }
}
