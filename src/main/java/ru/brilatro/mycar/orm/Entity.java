package ru.brilatro.mycar.orm;

import java.io.Serializable;

/**
 * All ORM java class should implements this interface
 */
public interface Entity extends Serializable {

}
