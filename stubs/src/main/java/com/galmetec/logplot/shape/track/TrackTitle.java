/* Stand-in for the host platform: the title of a track head (a depth track shows it as its
 * label). */
package com.galmetec.logplot.shape.track;

public class TrackTitle {

    private String label = "";

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
