/*
 * Callback through which AddTopicsFragment reports, and receives, a section to add.
 */
package app.ui2;

import com.sylavel.handset.config.Section;

public interface SectionAddListener {
    void addSection(Section section);
}
