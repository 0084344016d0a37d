package app.adapters;

import com.microsoft.schemas.office.visio.x2012.main.impl.SectionTypeImpl;

import java.util.function.Function;

/** Maps an index to a section element; selector 0 reads a trigger, anything else inserts a cell. */
public final class IndexedFunctionAdapter implements Function {

  public final int selector;
  public final SectionTypeImpl section;

  public IndexedFunctionAdapter(SectionTypeImpl section, int selector) {
    this.selector = selector;
    this.section = section;
  }

  /**
   * Unboxing throws NullPointerException on a null index. Selector 0 only reads; every other value
   * inserts, so apply changes the section.
   */
  @Override
  public final Object apply(Object t) {
    int index = (Integer) t;
    switch(this.selector) {
      case 0:
        return this.section.getTriggerArray(index);
      default:
        return this.section.insertNewCell(index);
    }
  }

}
