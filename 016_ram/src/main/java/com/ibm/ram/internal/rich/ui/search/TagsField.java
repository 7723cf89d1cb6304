package com.ibm.ram.internal.rich.ui.search;

import com.ibm.ram.internal.rich.core.search.RepositoryFilterItem;
import com.ibm.ram.internal.rich.ui.util.Messages;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.RowData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.forms.events.HyperlinkEvent;
import org.eclipse.ui.forms.events.IHyperlinkListener;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Hyperlink;

/**
 * Manages the UI for displaying a group of tag links.  The sizes
 * of the tags are determined by how many times they each have
 * been used in the given tag items.
 */
public class TagsField
{

  private FormToolkit toolkit = null;

  /**
   * Holds all of the tags for this repository.
   */
  private Composite tagsComposite = null;

  /**
   * Controls the ability to scroll down to view all of the tags.
   */
  private ScrolledComposite tagsScrolledComposite;
  /**
   * An array of fonts that holds all of the sizes allowed in the
   * presentation of tags.
   */
  private Font[] tagFonts = null;

  /**
   * Creates a new instance of TagsField, makes the necessary Control
   * elements that will be used to display the tags.
   * @param parent The Composite to parent this UI off of.
   * @param toolkit The toolkit that controls the look and feel of
   *                the tags UI.
   */
  public TagsField(Composite parent, FormToolkit toolkit)
  {
    this.toolkit = toolkit;

    initialize(parent);
  }

  /**
   * Ensures that the tagsComposite is the appropriate size to hold
   * all tags and allows the ScrolledComposite to display the vertical
   * slider if necessary.
   */
  protected void updateTagsHolderSize()
  {
    // Width is pinned to the scrolled area's current width and only the height is computed. Rows
    // therefore wrap, and the content grows downward where the vertical scrollbar can reach it.
    Point computedSize = tagsComposite.computeSize(tagsScrolledComposite.getSize().x, SWT.DEFAULT);
    tagsComposite.setSize(computedSize);
    tagsComposite.redraw();
  }

  /**
   * Creates all of the Control elements that hold and will display the
   * tags.
   * @param parent The Composite element to parent this UI off of.
   */
  protected void initialize(Composite parent)
  {
    //---
    // This ScrolledComposite will hold the tags.  The tags feature a
    // weighting applied as to how popular certain tags are.

    //---
    // Our scrolled composite should be able to scroll vertically.
    tagsScrolledComposite = new ScrolledComposite(parent, SWT.V_SCROLL);

    // A resize changes the available width, so the holder is re-measured each time or the tags
    // would not rewrap.
    tagsScrolledComposite.addControlListener(new ControlListener()
    {

      public void controlMoved(ControlEvent e)
      {
      }

      public void controlResized(ControlEvent e)
      {
        updateTagsHolderSize();
      }

    });

    tagsScrolledComposite.setLayoutData(new GridData(GridData.FILL_BOTH));
    toolkit.adapt(tagsScrolledComposite);

    //---
    // This container holds the tags.  They are sized according
    // to a weighted algorithm based on the most popular tag to
    // the least popular tag.
    tagsComposite = toolkit.createComposite(tagsScrolledComposite);
    tagsComposite.setLayoutData(new GridData(GridData.FILL_BOTH));
    CenterAlignedRowLayout rowLayout = new CenterAlignedRowLayout();
    // Zero spacing and top margin keep the tags packed tightly.
    rowLayout.spacing = 0;
    rowLayout.marginTop = 0;
    tagsComposite.setLayout(rowLayout);

    tagsScrolledComposite.setContent(tagsComposite);
  }

  /**
   * Provide a filter that will search the tags.  Those that match
   * the filter will be displayed and those that do not will be made
   * invisible.
   * 
   * Specifying null or an empty string will make all tags
   * visible.
   * @param filter The filter string to use on the tags.
   */
  public void filter(String filter)
  {
    // This does nothing once the holder is gone, so a late call after disposal is harmless.
    if (tagsComposite != null && !tagsComposite.isDisposed())
    {
      Control[] children = tagsComposite.getChildren();
      if (children != null)
      {
        for (int cc = 0; cc < children.length; cc++)
        {
          if (children[cc] instanceof Hyperlink)
          {
            Hyperlink link = (Hyperlink) children[cc];
            RowData ld = (RowData) link.getLayoutData();
            String filterText = (filter == null) ? "" : filter; //$NON-NLS-1$
            filterText = filterText.toLowerCase().trim();
            String linkText = link.getText() == null ? "" : link.getText(); //$NON-NLS-1$
            linkText = linkText.toLowerCase().trim();
            // The match is a case-insensitive substring test on trimmed text. For example, filter
            // " Ja " keeps "java" and "Jakarta". An empty or null filter excludes nothing.
            boolean shouldExclude = (filterText.length() > 0) && (linkText.indexOf(filterText) <= -1);
            // Excluding from the row layout alone still leaves the widget drawn, so it is also
            // shrunk to 0x0. Clearing the filter resets it to its natural size.
            ld.exclude = shouldExclude;
            if (shouldExclude)
              link.setSize(0, 0);
            else
              link.setSize(SWT.DEFAULT, SWT.DEFAULT);
          }
        }
      }

      // layout(true) discards cached sizes so the changed exclude flags take effect.
      tagsComposite.layout(true);
      tagsComposite.redraw();
    }
  }

  /**
   * Implement this interface and have your implementation of a
   * tagClicked method.  This provides a simple callback
   * mechanism to notify TagsField users when a tag has been clicked.
   */
  public interface TagClickCallback
  {
    /**
     * Called when a tag is clicked in this UI.
     * @param tag The tag that has been clicked.
     */
    public void tagClicked(RepositoryFilterItem tag);
  };

  /**
   * Presents the tags.  Setting tags to null will cause no tags to be shown.
   * @param tags The repository tags to be shown and sized according to their
   *            counts (tags with the highest count get the highest font
   *            size).  Set to null to clear out all tags.
   * @param callback A callback to notify when a tag is clicked.
   * @param showTagsAlphabetical Shows tags alphabetically 
   */
  public void showTags(RepositoryFilterItem[] tags, final TagClickCallback callback, boolean showTagsAlphabetical)
  {
    // Links from a previous call are disposed before new ones are made. The fonts in tagFonts are
    // kept and reused.
    Control[] currentChildren = tagsComposite.getChildren();
    if (currentChildren != null)
    {
      for (int cc = 0; cc < currentChildren.length; cc++)
      {
        if (currentChildren[cc] != null)
        {
          currentChildren[cc].dispose();
        }
      }
    }

    if (tags != null && tags.length > 0)
    {
      // This sort runs descending by count so that the first 200 are the most used tags.
      // Arrays.sort on objects is stable, so equal counts keep their incoming order.
      Arrays.sort(tags, new Comparator()
      {
        public int compare(Object o1, Object o2)
        {
          RepositoryFilterItem i0 = (RepositoryFilterItem) o1;
          RepositoryFilterItem i1 = (RepositoryFilterItem) o2;

          if (i0.getCount() == i1.getCount())
            return 0;
          if (i0.getCount() < i1.getCount())
            return 1;
          return -1;
        }
      });

      //---
      // If we have more than 200 tags, we will only show the 200 tags
      // with the highest counts by copying the first 200 tags of the
      // sorted array into a new array to be processed.
      ArrayList<RepositoryFilterItem> top200 = new ArrayList<RepositoryFilterItem>();
      // At most 200 tags are shown; any beyond the top 200 by count are dropped.
      for (int i = 0; i < tags.length && i < 200; i++)
      {
        top200.add(tags[i]);
      }
      tags = top200.toArray(new RepositoryFilterItem[top200.size()]);

      int maxCount = Integer.MIN_VALUE;
      int minCount = Integer.MAX_VALUE;

      if (showTagsAlphabetical)
      {
        final int max[] =
        { tags[0].getCount() };
        final int min[] =
        { tags[0].getCount() };

        // The comparator records the highest and lowest counts it sees while ordering by display
        // name. One-element arrays are used because the anonymous class can only read final
        // locals.
        Arrays.sort(tags, new Comparator()
        {
          public int compare(Object o1, Object o2)
          {
            RepositoryFilterItem i0 = (RepositoryFilterItem) o1;
            RepositoryFilterItem i1 = (RepositoryFilterItem) o2;

            if (i0.getCount() > max[0])
              max[0] = i0.getCount();
            if (i1.getCount() > max[0])
              max[0] = i1.getCount();
            if (i0.getCount() < min[0])
              min[0] = i0.getCount();
            if (i1.getCount() < min[0])
              min[0] = i1.getCount();

            return i0.getDisplayName().compareTo(i1.getDisplayName());
          }
        });
        maxCount = max[0];
        minCount = min[0];
      }

      else
      {
        // The list is already in this order. After the sort, the first tag has the largest count
        // and the last has the smallest.
        Arrays.sort(tags, new Comparator()
        {
          public int compare(Object o1, Object o2)
          {
            RepositoryFilterItem i0 = (RepositoryFilterItem) o1;
            RepositoryFilterItem i1 = (RepositoryFilterItem) o2;

            if (i0.getCount() == i1.getCount())
              return 0;
            if (i0.getCount() < i1.getCount())
              return 1;
            return -1;
          }
        });
        maxCount = tags[0].getCount();
        minCount = tags[tags.length - 1].getCount();
      }

      // Fonts are built once and reused across calls. They span the composite's font height up to
      // 8 points more, nine sizes in all; a 10pt base gives 10 through 18.
      if (tagFonts == null)
      {
        FontData[] fontData = tagsComposite.getFont().getFontData();
        String name = fontData != null && fontData.length > 0 ? fontData[0].getName() : "Tahoma"; //$NON-NLS-1$
        int minFontSize = fontData != null && fontData.length > 0 ? fontData[0].getHeight() : 10;
        int maxFontSize = minFontSize + 8;

        tagFonts = new Font[maxFontSize - minFontSize + 1];
        for (int i = 0; i < tagFonts.length; i++)
        {
          tagFonts[i] = new Font(tagsComposite.getDisplay(), name, minFontSize + i, SWT.NONE);
        }
      }

      for (int tc = 0; tc < tags.length; tc++)
      {
        final RepositoryFilterItem tag = tags[tc];
        Hyperlink link = toolkit.createHyperlink(tagsComposite, tag.getDisplayName(), SWT.NONE);
        link.setUnderlined(false);

        //---
        // Determine which font to use, which tells us the size of
        // the tag.
        float fontRange = (tagFonts.length - 1);
        float countRange = (float) maxCount - minCount;
        float tagRelativeCount = (float) tag.getCount() - minCount;
        // The count is mapped linearly onto font indexes. For min 2, max 12 and count 7: (5 * 8) /
        // 10 = 4. If every count is equal, countRange is 0, 0f/0f is NaN, and NaN cast to int is
        // 0, so all tags get the smallest font.
        int fontIndex = (int) ((tagRelativeCount * fontRange) / countRange);
        link.setFont(tagFonts[fontIndex]);

        link.addHyperlinkListener(new IHyperlinkListener()
        {
          public void linkActivated(HyperlinkEvent e)
          {
            callback.tagClicked(tag);
          }

          public void linkEntered(HyperlinkEvent e)
          {
          }

          public void linkExited(HyperlinkEvent e)
          {
          }

        });

        link.setToolTipText(tag.getCount() + Messages.SearchInputView_AssetsIn);
        RowData rd = new RowData();
        // RowData is required here because filter casts each link's layout data to RowData to set
        // exclude.
        link.setLayoutData(rd);
      }

      tagsComposite.layout(true);
      tagsComposite.redraw();
    }

    // This runs even when no tags were given, so the holder shrinks after a clear.
    updateTagsHolderSize();
  }

  /**
   * Disposes of all OS resources created by the TagsField.
   */
  public void dispose()
  {
    // Only the fonts are released here; the link widgets are not disposed by this method.
    if (tagFonts != null)
    {
      for (int fc = 0; fc < tagFonts.length; fc++)
      {
        if (tagFonts[fc] != null)
        {
          if (!tagFonts[fc].isDisposed())
          {
            tagFonts[fc].dispose();
            tagFonts[fc] = null;
          }
        }
      }
    }
  }

}
