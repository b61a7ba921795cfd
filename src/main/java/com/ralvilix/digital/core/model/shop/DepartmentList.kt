/*
 * Holds the given category list itself, without copying it, as a replaceable property.
 */
package com.ralvilix.digital.core.model.shop

import java.util.ArrayList

class DepartmentList(_departmentList : ArrayList<Category>) {
    var departmentList: ArrayList<Category> = _departmentList
}
