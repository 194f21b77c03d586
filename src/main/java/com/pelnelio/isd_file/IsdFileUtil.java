/*
 * Declares no members, so it carries no state or behaviour.
 */
package com.pelnelio.isd_file;

public class IsdFileUtil {

}
