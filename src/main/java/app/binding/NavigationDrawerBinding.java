/*
 * Abstract base for the drawer header binding. It owns the header title view and the fragment and
 * profile fields, while subclasses implement the two setters and the bind that uses them. The
 * static inflate methods go through DataBindingUtil with drawer_header, detached or under a
 * parent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.dorvinor.newspaper.cairnspost.R;

/**
 * Binding of drawer_header, the head of the drawer: who is signed in, or a sign-in prompt.
 */
public abstract class NavigationDrawerBinding extends ViewDataBinding {
    public final android.widget.TextView headerTitle;
    /**
     * The fragment whose onHeaderClick a subclass wires to the header; null until setFragment
     * runs.
     */
    protected com.sylavel.handset.fragment.NavigationDrawerFragment mFragment;
    /**
     * The signed-in profile, or null when nobody is signed in; getUser returns it unchanged.
     */
    protected app.profile.Profile mUser;

    protected NavigationDrawerBinding(Object bindingComponent, View root, int localFieldCount, android.widget.TextView headerTitle) {
        super(bindingComponent, root, localFieldCount);
        this.headerTitle = headerTitle;
    }

    public static NavigationDrawerBinding inflate(LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.drawer_header, null, false);
    }

    public static NavigationDrawerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.drawer_header, parent, attachToParent);
    }

    public abstract void setFragment(com.sylavel.handset.fragment.NavigationDrawerFragment fragment);

    public com.sylavel.handset.fragment.NavigationDrawerFragment getFragment() {
        return mFragment;
    }

    public abstract void setUser(app.profile.Profile user);

    public app.profile.Profile getUser() {
        return mUser;
    }

}
