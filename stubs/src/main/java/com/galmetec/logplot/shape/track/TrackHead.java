/* Stand-in for the host platform: the head of a track: its label and its title. The track's
 * header shows the title's label when it has one, else the head's label. */
package com.galmetec.logplot.shape.track;

public class TrackHead {

    private String label = "";
    private final TrackTitle trackTitle = new TrackTitle();

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public TrackTitle getTrackTitle() {
        return trackTitle;
    }

    /** The text the header shows. */
    public String getShownLabel() {
        String title = trackTitle.getLabel();
        return title != null && !title.isEmpty() ? title : label == null ? "" : label;
    }
}
