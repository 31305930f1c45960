/*
 * Declares Marker, an interface that extends ResultCallback and adds no members.
 */
package app.base2;

public interface Marker extends ResultCallback
{
	
}
