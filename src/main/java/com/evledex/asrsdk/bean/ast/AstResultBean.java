/*
 * Bundles a list of sections with two maps from a Long play position to an Integer item position.
 * The bean keeps the exact instances it is given and never copies them, so changes their owner
 * makes later show through the getters.
 */
package com.evledex.asrsdk.bean.ast;

import java.util.List;
import java.util.concurrent.ConcurrentSkipListMap;

public final class AstResultBean {
    /**
     * Both maps stay sorted ascending by key and allow concurrent reads and writes, so lookups by
     * position can run while another thread updates them.
     */
    private final ConcurrentSkipListMap<Long, Integer> filterPlayPosWithItemPos;
    private final ConcurrentSkipListMap<Long, Integer> playPosWithItemPos;
    private final List<SectionBean> sectionList;

    public AstResultBean(List<SectionBean> sectionList, ConcurrentSkipListMap<Long, Integer> playPosWithItemPos, ConcurrentSkipListMap<Long, Integer> filterPlayPosWithItemPos) {
        this.sectionList = sectionList;
        this.playPosWithItemPos = playPosWithItemPos;
        this.filterPlayPosWithItemPos = filterPlayPosWithItemPos;
    }

    public final ConcurrentSkipListMap<Long, Integer> getFilterPlayPosWithItemPos() {
        return this.filterPlayPosWithItemPos;
    }

    public final ConcurrentSkipListMap<Long, Integer> getPlayPosWithItemPos() {
        return this.playPosWithItemPos;
    }

    public final List<SectionBean> getSectionList() {
        return this.sectionList;
    }
}
