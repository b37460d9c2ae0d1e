/*
 * Maps the string keys of the app's sections to enum constants, and offers a lookup that turns any
 * unmatched key into UNKNOWN. Each constant stores its key, and keys are compared without regard
 * to case.
 */
package me.welretor.api;

public enum MicroApps {
    TOPIC("topic"),
    AGENDA("agenda"),
    FAVORITES("favorites"),
    PROFILE("profile"),
    LEADERBOARD("leaderboard"),
    TOPICINFO("topicinfo"),
    WEB("web"),
    USERS("users"),
    UNIVERSALFEED("universalFeed"),
    ITEM("item"),
    UPDATE("update"),
    FRIENDS("friends"),
    BADGES("badges"),
    AGENDAGROUP("agendagroup"),
    SUBJECTS("subjects"),
    SURVEY("survey"),
    SETTINGS("settings"),
    MAP("map"),
    PHOTOFEED("photofeed"),
    ABOUT("about"),
    ACTIVITYFEED("activityfeed"),
    ERROR("error"),
    LEADS("leads"),
    QRCODESCANNER("qrcodescanner"),
    POLL("poll"),
    MESSAGES("messages"),
    CHANNELS("channels"),
    UNKNOWN("unknown"),
    MEETINGS("meetings"),
    TARGETEDOFFERS("targetedoffers");

    private String name;

    private MicroApps(String name) {
        this.name = name;
    }

    /**
     * Scans the constants in declaration order, so "AGENDA" and "agenda" both match AGENDA. A null
     * or unrecognised name, such as "agenda2", returns UNKNOWN instead of throwing.
     */
    public static MicroApps getMicroAppByName(String name) {
        for(MicroApps value : MicroApps.values()){
            if(value.name.equalsIgnoreCase(name)){
                return value;
            }
        }

        return UNKNOWN;
    }
}
