/*
 * Jackson-bound model of the live-region list, nested three deep: the root holds tabs, each tab a
 * title and its regions, and each region a title, id and tab type. Every level ignores unknown
 * JSON properties, so extra server fields are skipped rather than failing the read. A property
 * missing from the JSON leaves its field null.
 */
package com.telribex.dating.nearbydating.base;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.util.List;

/**
 * The live-region list: tabs, each a titled group of regions (sub-tabs).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RegionItem {

    /**
     * Null when the JSON has no tabs property, so a caller must check before iterating.
     */
    private List<TabsBean> tabs;

    public List<TabsBean> getTabs() {
        return tabs;
    }

    public void setTabs(List<TabsBean> tabs) {
        this.tabs = tabs;
    }

    /**
     * A titled group of regions.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class TabsBean {

        private String title;
        /**
         * Null when the property is absent and an empty list when the JSON holds [], so both cases
         * mean a tab with no regions.
         */
        private List<SubTabsBean> subTabs;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public List<SubTabsBean> getSubTabs() {
            return subTabs;
        }

        public void setSubTabs(List<SubTabsBean> subTabs) {
            this.subTabs = subTabs;
        }

        /**
         * One region: its title, id and tab type, which LiversListActivity is opened with.
         */
        @JsonIgnoreProperties(ignoreUnknown = true)
        public static class SubTabsBean {

            private String title;
            /**
             * Kept as a String, so ids are compared with equals rather than ==.
             */
            private String id;
            /**
             * Passed on as plain text; no set of allowed values is checked here.
             */
            private String tabType;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getTabType() {
                return tabType;
            }

            public void setTabType(String tabType) {
                this.tabType = tabType;
            }

        }
    }
}
