// Stand-in for the host platform's API (org.quabeno.api), written from what the game calls.
package org.quabeno.api.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The game's author, for the game listing.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface GameAuthor {
    String value();
}
