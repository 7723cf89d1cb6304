/*
 * Contributes a search field to the workbench window trim and decides what to do with the text the
 * user submits. Text that parses as a URL, starts with the server path of a known repository and
 * carries a guid query parameter opens a preview of that asset. All other input goes as a plain
 * query to the search input view. This includes malformed URLs, URLs without a guid, and URLs
 * whose preview throws. getQueryMap turns the URL query into key-value pairs for that check, and
 * focus listeners show a greyed hint while the field is empty.
 */
package com.ibm.ram.internal.rich.ui.light;

import com.ibm.ram.common.data.AssetInformation;
import com.ibm.ram.common.util.RAMURLDecoder;
import com.ibm.ram.internal.rich.core.model.RepositoriesManager;
import com.ibm.ram.internal.rich.core.util.AssetFileUtilities;
import com.ibm.ram.internal.rich.core.wsmodel.RepositoryConnection;
import com.ibm.ram.internal.rich.ui.actions.PreviewAssetActionDelegate;
import com.ibm.ram.internal.rich.ui.search.SearchInputView;
import com.ibm.ram.internal.rich.ui.util.Messages;
import com.ibm.ram.internal.rich.ui.util.WorkbenchUtilities;

import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.accessibility.AccessibleAdapter;
import org.eclipse.swt.accessibility.AccessibleEvent;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.RowData;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.menus.WorkbenchWindowControlContribution;

public class QuickSearchTrimWidget extends
        WorkbenchWindowControlContribution
{

    private Text            searchText      = null;

    /**
     * Row-layout container that holds the text field; createControl builds it once and returns it
     * again on later calls.
     */
    private Composite       innerParent     = null;

    /*
     * (non-Javadoc)
     * 
     * @see
     * org.eclipse.ui.menus.WorkbenchWindowControlContribution#dispose()
     */
    @Override
    public void dispose()
    {
        // Only the text field is disposed here; clearing the reference lets a later createControl
        // build a fresh one.
        if ( searchText != null )
        {
            searchText.dispose();
            searchText = null;
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * org.eclipse.ui.menus.WorkbenchWindowControlContribution#createControl
     * (org.eclipse.swt.widgets.Composite)
     */
    @Override
    protected Control createControl( final Composite parent )
    {

        // A container is rebuilt only when missing or disposed, so repeated createControl calls
        // reuse it.
        if ( innerParent == null || innerParent.isDisposed() )
        {
            innerParent = new Composite( parent, SWT.NONE );

            RowLayout layout = new RowLayout();
            layout.marginTop = -3;

            innerParent.setLayout( layout );
        }

        // Listeners are attached only while creating the field, so they are never added twice to
        // the same widget.
        if ( searchText == null || searchText.isDisposed() )
        {

            searchText = new Text( innerParent, SWT.BORDER | SWT.SINGLE
                    | SWT.SEARCH | SWT.ICON_CANCEL );
            searchText.setForeground( innerParent.getDisplay()
                    .getSystemColor( SWT.COLOR_WIDGET_NORMAL_SHADOW ) );

            // The hint starts in the shadow colour; the focus listener below clears it and
            // switches to the normal foreground colour.
            searchText.setText( Messages.QuickSearchTrimWidget_SearchAssets );

            // Fixed width of 140 pixels; -1 leaves the height at its default.
            searchText.setLayoutData( new RowData( 140, -1 ) );

            searchText
                    .setToolTipText( Messages.QuickSearchTrimWidget_SearchInRepositories );

            searchText.addFocusListener( new FocusListener()
            {
                public void focusGained( FocusEvent e )
                {

                    searchText.setForeground( searchText.getDisplay()
                            .getSystemColor( SWT.COLOR_WIDGET_FOREGROUND ) );
                    // Only the exact hint text is cleared, so a query the user typed earlier
                    // survives losing and regaining focus.
                    if ( Messages.QuickSearchTrimWidget_SearchAssets
                            .equals( searchText.getText() ) )
                    {
                        searchText.setText( "" ); //$NON-NLS-1$
                    }

                }

                public void focusLost( FocusEvent e )
                {
                    searchText.setForeground( searchText.getDisplay()
                            .getSystemColor( SWT.COLOR_WIDGET_NORMAL_SHADOW ) );

                    // Whitespace counts as empty: "   " trims to length 0, so the hint comes back.
                    if ( searchText.getText() == null
                            || searchText.getText().trim().length() < 1 )
                    {
                        searchText
                                .setText( Messages.QuickSearchTrimWidget_SearchAssets );
                    }
                }
            } );

            searchText.addSelectionListener( new SelectionListener()
            {

                public void widgetDefaultSelected( SelectionEvent e )
                {
                    // Default selection, such as pressing Enter, takes the same path as a plain
                    // selection.
                    widgetSelected( e );

                }

                public void widgetSelected( SelectionEvent e )
                {
                    String searchString = searchText.getText();
                    boolean validURL = false;
                    try
                    {
                        // Plain words such as "logging utils" make this constructor throw, and the
                        // catch below routes them to a search.
                        URL url = new URL( searchString );
                        RepositoryConnection[] connections = RepositoriesManager
                                .getInstance().getAllRepositories();
                        RepositoryConnection connection = null;
                        // The first repository whose server path is a prefix of the text wins, so
                        // with overlapping paths the order from getAllRepositories decides.
                        for ( int i = 0; i < connections.length; i++ )
                        {
                            if ( searchString
                                    .startsWith( connections[i]
                                            .getServerPath() ) )
                            {
                                validURL = true;
                                connection = connections[i];
                                break;
                            }
                        }
                        if ( validURL ) // url of a known repository
                        {
                            // Reset so that a repository URL without a guid parameter still falls
                            // through to a normal search.
                            validURL = false;
                            Map<String, String> map = getQueryMap( url
                                    .getQuery() );
                            Set<String> keys = map.keySet();
                            // Example: query "guid=abc&v=1.0" gives guid "abc", version "1.0" and,
                            // with no pending key, pending false; without v the version is null.
                            if ( keys.contains( "guid" ) ) //$NON-NLS-1$
                            {
                                validURL = true;

                                String guid = map.get( "guid" ); //$NON-NLS-1$
                                String version = map.get( "v" ); //$NON-NLS-1$
                                String pendingString = map.get( "pending" );//$NON-NLS-1$
                                boolean pending = false;
                                // Boolean.valueOf yields true only for "true" in any letter case,
                                // so "yes" or "1" leave pending false.
                                if ( pendingString != null &&
                                        pendingString.trim().length() > 0 )
                                    pending = Boolean.valueOf( pendingString )
                                            .booleanValue();
                                //---preview
                                PreviewAssetActionDelegate actionDelegate = new PreviewAssetActionDelegate();

                                AssetInformation asset = AssetFileUtilities
                                        .createAssetIdentification(
                                                connection,
                                                guid,
                                                version,
                                                pending,
                                                null,
                                                null
                                        );

                                // The empty anonymous Action exists only to fill the action
                                // argument the delegate's methods take.
                                Action action = new Action()
                                {
                                };

                                // The selection must be set before run, since that is how the
                                // delegate learns which asset to preview.
                                actionDelegate.selectionChanged( action,
                                        new StructuredSelection( asset ) );

                                actionDelegate.run( action );
                            }
                        }
                    }
                    catch ( Exception e1 )
                    {
                        // Any exception from parsing, repository lookup or the preview sends the
                        // text to a plain search instead.
                        validURL = false;
                    }

                    if ( !validURL ) // not an asset url
                    {

                        // If showView returns null the submitted text is dropped without a search.
                        SearchInputView view = (SearchInputView) WorkbenchUtilities
                                .showView( "com.ibm.ram.rich.ui.search.SearchInputView" ); //$NON-NLS-1$

                        if ( view != null )
                            view.search( searchString, null );

                    }
                }

            } );
            // Gives screen readers a fixed name for the field, since its visible text changes
            // between hint and query.
            searchText.getAccessible().addAccessibleListener(

            new AccessibleAdapter()
            {
                public void getName( AccessibleEvent event )
                {
                    // label for screen reader
                    event.result = Messages.QuickSearchFieldName;

                }
            } );

        }

        // Relayout so a newly created field is sized and placed within the container.
        innerParent.layout( true );

        return innerParent;
    }

    /**
     * Splits the query on "&" and each part on "=", decodes both sides with RAMURLDecoder, and
     * stores them; a repeated key keeps its last value, and a null query yields an empty map.
     */
    public static Map getQueryMap( String query )
            throws UnsupportedEncodingException
    {
        Map<String, String> params = new HashMap();

        if ( query != null )
        {
            String[] query_params = query.split( "&" ); //$NON-NLS-1$

            for ( String param : query_params )
            {
                // The limit of -1 keeps a trailing empty value, so "pending=" splits into two
                // parts with an empty value, which the caller treats as false.
                String[] pair = param.split( "=", -1 ); //$NON-NLS-1$

                String key = RAMURLDecoder.decode( pair[0] );
                String value = RAMURLDecoder.decode( pair[1] );

                params.put( key, value );
            }

            return params;
        }
        else
        {
            return params;
        }
    }
}
