/*
 * Gives BaseSelectionAdapter the text of a fuel summary item, namely its object number.
 */
package com.taltator.flitrack.vts.adapters;

import com.taltator.flitrack.vts.models.EstimatedFuelSummaryModel;
import com.taltator.flitrack.vts.widgets.BaseSelectionAdapter;

/**
 * Supplies the object number of a fuel summary item
 */

public final class ObjectNumberExtractor implements BaseSelectionAdapter.ItemTextExtractor<EstimatedFuelSummaryModel> {
  /**
   * Package-private, so only classes in this package, such as SummaryAdapter, can create it.
   */
  ObjectNumberExtractor() {
    super();
  }

  @Override
  public String apply(EstimatedFuelSummaryModel item) {
    return item.getObjectNumber();
  }
}
