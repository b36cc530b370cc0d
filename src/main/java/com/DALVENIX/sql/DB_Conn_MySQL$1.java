/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.DALVENIX.sql;

class DB_Conn_MySQL$1
{
}
