/*
 * Lets the user reorder and delete a list of sections in a RecyclerView. The list is handed in
 * before the view exists and kept in a field. When the view is created, a SectionEditAdapter is
 * built over it and an ItemTouchHelper is attached for drag and swipe. Drags are applied to the
 * adapter first and reach the move listener only if the adapter accepts them, while swipes are
 * only reported to the remove listener. Listeners can be set at any time; the change listener is
 * also pushed into an existing adapter.
 */
package app.ui2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.peltavio.ItemMoveCallback;
import app.peltavio.SectionEditAdapter;
import ui.widgets.SwipeToDeleteCallback;

import com.sylavel.handset.config.Section;
import com.dorvinor.newspaper.cairnspost.R;

import java.util.List;

public class MyTopicsFragment extends Fragment implements SectionEditAdapter.DragStartListener,
        ItemMoveCallback, SectionAddListener, SectionRemoveListener {


    private SectionEditAdapter adapter;
    private ItemTouchHelper touchHelper;
    /**
     * Told about swipe dismissals, and also given to the adapter as its action listener.
     */
    private SectionRemoveListener topicChangeListener;
    private SectionMoveListener topicMoveListener;
    private List<Section> sections;

    private void setupRecyclerView(View root) {

        // if the view is not bound to an activity, do nothing
        if (!isAdded()) {
            return;
        }

        adapter = new SectionEditAdapter(getContext(), sections);
        adapter.setDragListener(this);
        adapter.setActionListener(topicChangeListener);


        RecyclerView recyclerView = (RecyclerView) root.findViewById(R.id.recyclerview_my_topics);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);

        /* enable drag/move and swipe to delete of topics */
        SwipeToDeleteCallback callback = new SwipeToDeleteCallback(this);
        // The swipe callback was built with this fragment, which implements ItemMoveCallback.
        touchHelper = new ItemTouchHelper(callback);
        touchHelper.attachToRecyclerView(recyclerView);
    }

    public MyTopicsFragment() {
        // Required empty public constructor
    }

    public static MyTopicsFragment newInstance(List<Section> sections) {
        MyTopicsFragment fragment = new MyTopicsFragment();
        // Sections are stored in a field, not in the arguments bundle; setRetainInstance keeps the
        // instance, and so the list, across configuration changes.
        fragment.setSections(sections);
        return fragment;
    }

    public void setSections(List<Section> sections) {
        this.sections = sections;
    }

    @Override
    public void onItemDismissed(int position) {
        if (topicChangeListener != null){
            topicChangeListener.removeSection(position);
        }
    }

    @Override
    public boolean canMoveItem(int from, int to) {
        boolean couldMove = false;
        // Before the view is built there is no adapter, so every move is refused.
        if (adapter == null) return couldMove;

        couldMove = adapter.onItemMove(from, to);

        // The listener hears only moves the adapter accepted; a drag from 2 to 0 that the adapter
        // refuses is neither applied nor reported.
        if (couldMove) {
            if (topicMoveListener != null) {
                topicMoveListener.onSectionMoved(from, to);
            }
        }

        return couldMove;
    }

    @Override
    public void addSection(Section section) {
        if (adapter != null) {
            adapter.addSection(section);
        }
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        if (touchHelper != null){
            touchHelper.startDrag(viewHolder);
        }
    }

    @Override
    public void removeSection(int position) {
        if (adapter != null) {
            adapter.removeItem(position);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps this instance across configuration changes so sections and listeners survive,
        // while the view and adapter are rebuilt in onViewCreated each time.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (container == null)
            return null;

        View root = inflater.inflate(R.layout.fragment_mynews_my_topics, container, false);

        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setupRecyclerView(view);
    }

    public List<Section> getSections() {
        return sections;
    }

    public void setMoveListener(SectionMoveListener moveListener) {
        topicMoveListener = moveListener;
    }

    public void setTopicChangeListener(SectionRemoveListener topicChangeListener) {
        this.topicChangeListener = topicChangeListener;
        // Before the view exists the listener is only stored, and setupRecyclerView hands it to
        // the adapter later.
        if (adapter != null) {
            adapter.setActionListener(topicChangeListener);
        }
    }
}
