/*
 * Abstract Room database whose one data-access entry point is daoAccess().
 */
package com.elbevio.independentpersian.model.local;

import androidx.room.RoomDatabase;

abstract public class IndependentDatabase extends RoomDatabase {
    public abstract DaoAccess daoAccess();
}
