/*
 * Lists puzzle and crossword games as image cards built from the games list in remote config. Each
 * card's click passes its Section to the host activity, which must implement
 * PuzzleSelectedListener; onAttach enforces this with a cast. If remote config has no AppConfig or
 * no games, the container stays empty.
 */
package app.ui2;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.sylavel.api.config.RemoteConfig;
import com.sylavel.handset.config.AppConfig;
import com.sylavel.handset.config.Section;
import com.dorvinor.newspaper.cairnspost.R;

public class PuzzlesFragment extends Fragment {

    public interface PuzzleSelectedListener {
        void onPuzzleSelected(Section section);
    }


    private PuzzlesFragment.PuzzleSelectedListener listener;

    /**
     * Returns an unattached card; the caller adds it to the container.
     */
    private View createGameCard(LayoutInflater inflater, ViewGroup container, Section section) {
        ImageView view = (ImageView) inflater.inflate(R.layout.view_games_card, container,
                false);

        // section.icon is looked up with no default type, so the name must include its type, such
        // as drawable/name; an unknown name yields 0.
        view.setImageResource(view.getResources().getIdentifier(section.icon, null,
                "com.dorvinor.newspaper.cairnspost"));
        view.setOnClickListener(v -> onGameClicked(section, v));
        return view;
    }


    private void onGameClicked(Section section, View view) {
        // listener is null only before onAttach has run.
        if (listener != null) {
            listener.onPuzzleSelected(section);
        }
    }


    public static PuzzlesFragment newInstance() {
        PuzzlesFragment fragment = new PuzzlesFragment();
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            listener = (PuzzlesFragment.PuzzleSelectedListener) activity;
        } catch (ClassCastException e) {
            // Rethrown with a message that names the activity lacking the interface.
            throw new ClassCastException(activity.toString()
                    + " must implement PuzzleSelectedListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_puzzles_and_crosswords, container, false);
        RemoteConfig remoteConfig = RemoteConfig.getInstance(getActivity());
        AppConfig appConfig = remoteConfig.get(AppConfig.class);
        if (appConfig != null && appConfig.getGames() != null) {
            ViewGroup sectionButtonsLayout = view.findViewById(R.id.layout_games_container);
            for (Section section : appConfig.getGames()) {
                View sectionButton = createGameCard(inflater, sectionButtonsLayout, section);
                sectionButtonsLayout.addView(sectionButton);
            }
        }
        return view;

    }


}
