/*
 * Callback through which the moderator list reports the moderator the user picked.
 */
package de.oblatix.business.onetwothreetv.base.moderator;

import de.oblatix.business.onetwothreetv.base.model.onetwothree.Moderator;

/**
 * Told when a moderator is picked in the moderator list.
 */
public interface SearchListener {

    void onModeratorClicked(Moderator mod);
}
