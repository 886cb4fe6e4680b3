/*
 * Empty final class that declares no members of its own.
 */
package com.peldeza.innoplayer;

public final class ReservedHolder
{
}
