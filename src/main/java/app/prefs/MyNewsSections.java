/*
 * Builds the user's My News section list from the remote AppConfig. Saved topic slugs, or the
 * config's defaults when none are saved, select sections from the My News tree. Locked sections
 * are always kept and sorted first. Returns null when the remote config is not available.
 */
package app.prefs;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sylavel.api.config.RemoteConfig;
import com.sylavel.handset.config.AppConfig;
import com.sylavel.handset.config.Section;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.annimon.stream.Stream;
import com.annimon.stream.Collectors;

public class MyNewsSections {

    /**
     * Walks the tree depth-first. A locked section is always added and its slug is removed from
     * the passed list, which changes the caller's list. A section with subsections contributes
     * only matches from below, plus itself when locked.
     */
    private static List<Section> filterSectionsBySlug(List<Section> sectionList, List<String> slugs) {
        List<Section> list = new ArrayList<>();
        if (sectionList == null || slugs == null)
            return list;
        for (Section section : sectionList) {
            if (section.locked) {
                list.add(section);
                slugs.remove(section.slug);
            }
            if (section.subSections != null) {
                list.addAll(filterSectionsBySlug(section.subSections, slugs));
            } else {
                if (slugs.contains(section.slug)) {
                    list.add(section);
                }
            }
        }
        return list;
    }

    public static List<Section> loadMyNewsConfig(Context context) {
        AppConfig remoteConf = RemoteConfig.getInstance(context)
                .get(AppConfig.class);

        if (remoteConf == null)
            return null;

        Gson gson = new Gson();
        Type type = new TypeToken<ArrayList<Section>>() {
        }.getType();
        // The Gson round trip makes new Section objects, so removing locked ones below leaves the
        // config's own list untouched.
        List<Section> myNews = gson.fromJson(
                gson.toJson(remoteConf.getMyNews()), type);
        removeLockedSections(myNews);
        return myNews;
    }

    public static List<Section> getSavedSections(Context context) {
        List<String> slugs = AppPrefs.getMyTopics(context);
        // Unlike getMyNewsSections, having no saved topics gives null instead of the default list.
        return (slugs == null) ? null : MyNewsSections.buildMyNewsSections(context, slugs);
    }

    public static List<Section> getMyNewsSections(Context context) {
        List<String> slugs = AppPrefs.getMyTopics(context);
        return MyNewsSections.buildMyNewsSections(context, slugs);
    }

    public static List<Section> buildMyNewsSections(Context context, final List<String> _slugs) {
        AppConfig remoteConf = RemoteConfig.getInstance(context)
                .get(AppConfig.class);
        if (remoteConf == null)
            return null;

        List<String> slugs = _slugs;
        if (slugs == null) {
            slugs = new ArrayList<String>();
            final List<String> finalSlugs = slugs;
            Stream.of(remoteConf.getDefaultMyNews())
                    .forEach(section -> addSlug(finalSlugs, section));
        }


        List<Section> sections = filterSectionsBySlug(remoteConf.getMyNews(), slugs);

        final List<String> list = Stream
                .of(remoteConf.getDefaultMyNews())
                .filter(MyNewsSections::isLocked)
                .map(MyNewsSections::getSlug)
                .collect(Collectors.toList());

        final List<String> finalSlugs1 = slugs;
        // Locked sections come first, in their order within the default list, and the rest follow
        // their order in slugs. For example, slugs [b, a] puts b before a.
        Collections.sort(sections, (l, r) -> compareSections(list, finalSlugs1, l, r));
        return sections;
    }

    // helper methods used by the stream and sort lambdas
    private static void addSlug(List<String> finalSlugs, Section section) {
        finalSlugs.add(section.slug);
    }

    private static boolean isLocked(Section section) {
        return section.locked;
    }

    private static String getSlug(Section section) {
        return section.slug;
    }
    // end of helper methods

    private static int compareSections(List<String> list, List<String> slugs, Section l, Section r) {

        if (l.locked && r.locked) {
            // A slug missing from the list gives index -1, so it sorts ahead of the slugs that are
            // found.
            return list.indexOf(l.slug) - list.indexOf(r.slug);
        } else if (l.locked || r.locked) {
            return l.locked ? -1 : 1;
        } else {
            return slugs.indexOf(l.slug) - slugs.indexOf(r.slug);
        }
    }

    /**
     * Removes locked leaf sections in place at every depth; a section with subsections is kept
     * even when it is locked. i is stepped back after each removal so the next item is not
     * skipped.
     */
    public static void removeLockedSections(List<Section> myNews) {
        if (myNews == null)
            return;

        for (int i = 0; i < myNews.size(); i++) {
            Section section = myNews.get(i);
            if (section.subSections != null) {
                removeLockedSections(section.subSections);
            } else if (section.locked) {
                myNews.remove(i);
                i--;
            }
        }
    }
}
