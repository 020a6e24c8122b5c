// Stand-in for the host platform's API (org.quabeno.api), written from what the game calls.
package org.quabeno.api.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The game's internal name, used to tag its log lines.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface GameName {
    String value();
}
