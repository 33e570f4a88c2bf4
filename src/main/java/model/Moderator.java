/*
 * Value object that copies a show's moderator and expert fields once at construction, turning each
 * null into an empty string so views can set them without checks. It keeps the show itself for
 * callers that need more of it.
 */
package model;

import de.oblatix.business.onetwothreetv.base.model.onetwothree.Show;

/**
 * Moderator of one show as the program tiles show it: name, optional guest expert and the show
 * itself. The id is the show's moderator id as text.
 */
public class Moderator {

    private final Show show;
    private final String id;
    private final String firstName;
    private final String lastName;
    private final String expertName;
    private final String expertSurname;

    /**
     * The show must be non-null, since its getters are called directly. Later changes to the show
     * do not reach the copied fields.
     */
    public Moderator(Show show) {
        this.show = show;
        this.id = show.getModeratorId() == null ? "" : show.getModeratorId();
        this.firstName = show.getModeratorName() == null ? "" : show.getModeratorName();
        this.lastName = show.getModeratorSurname() == null ? "" : show.getModeratorSurname();
        this.expertName = show.getExpertName() == null ? "" : show.getExpertName();
        this.expertSurname = show.getExpertSurname() == null ? "" : show.getExpertSurname();
    }

    public Show getShow() {
        return show;
    }

    public String getId() {
        return id;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getExpertName() {
        return expertName;
    }

    public String getExpertSurname() {
        return expertSurname;
    }
}
