// Stand-in for Create's FlapDisplayLayout: one row of a flap display, a named layout of sections.
package com.simibubi.create.content.trains.display;

import java.util.List;

public class FlapDisplayLayout {
    private String layoutKey = "Default";
    private List<FlapDisplaySection> sections = List.of();

    public void configure(String layoutKey, List<FlapDisplaySection> sections) {
        this.layoutKey = layoutKey;
        this.sections = List.copyOf(sections);
    }

    public String getLayoutKey() { return layoutKey; }
    public List<FlapDisplaySection> getSections() { return sections; }
}
