/*
 * Builds a JFace context menu for a StyledText and keeps the control's edit behaviour consistent
 * with that menu. The constructor fixes a bit mask of which items to show and trims it per
 * platform. generateMenu then binds the control, builds the actions from that mask, and attaches
 * verify, modify and dispose listeners. The verify listener saves the text before each user edit
 * so the undo action can restore it. The modify listener rewrites the text through setText after
 * each edit and corrects the selection, guarded by a shared flag, and each action's enabled state
 * is recomputed whenever the menu is about to show.
 */
package com.ibm.ram.internal.rich.ui.bidiTools.ce;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Menu;

public class BidiCEPopupMenu {
		/**
		 * Constants to indicate which MenuItems should be visible
		 * All constants can be combined by the "|" operator.
		 */
	   public static final int MENU_POPUP_HIDE = 0x200;
		
	   /**
	    * Covers the nine item bits 0x01 through 0x100 together; MENU_POPUP_HIDE is the one bit
	    * outside this mask.
	    */
	   public static final int MENU_POPUP_SHOWALL = 0x1ff;
	   public static final int MENU_POPUP_UNDO = 0x01;
	   public static final int MENU_POPUP_CUT = 0x02;
	   public static final int MENU_POPUP_COPY = 0x04;
	   public static final int MENU_POPUP_PASTE = 0x08;
	   public static final int MENU_POPUP_DELETE = 0x10;
	   public static final int MENU_POPUP_SELECTALL = 0x20;
	   public static final int MENU_POPUP_RTL = 0x40;
	   public static final int MENU_POPUP_SHOWUNICODE = 0x80;
	   public static final int MENU_POPUP_UNICODECTRLCHARS = 0x100;
	   
	   
	   public static final String MENU_CUT = BidiCEMessages.getMsgString("menu.cut"); //$NON-NLS-1$
		  
	   public static final String MENU_UNDO = BidiCEMessages.getMsgString("menu.undo"); //$NON-NLS-1$
	   public static final String MENU_COPY = BidiCEMessages.getMsgString("menu.copy"); //$NON-NLS-1$
	   public static final String MENU_PASTE = BidiCEMessages.getMsgString("menu.paste"); //$NON-NLS-1$
	   public static final String MENU_DELETE = BidiCEMessages.getMsgString("menu.delete"); //$NON-NLS-1$
	   public static final String MENU_SELECTALL = BidiCEMessages.getMsgString("menu.selectAll"); //$NON-NLS-1$
	   public static final String MENU_DIR = BidiCEMessages.getMsgString("menu.dir"); //$NON-NLS-1$
	   public static final String MENU_SHOW_UNICODE = BidiCEMessages.getMsgString("menu.show_unicode"); //$NON-NLS-1$
	   public static final String MENU_INS_UNICODE = BidiCEMessages.getMsgString("menu.ins_unicode"); //$NON-NLS-1$
	   
	   
	   
	    
	    
	   /**
	    * True between a user edit's modify event and the nested one raised by the listener's own
	    * setText; while it is set, verify events leave oldContent alone and the next modify event
	    * only clears the flag.
	    */
	   private boolean ce_processing = false;
	   /**
	    * Text as it was just before the last edit the verify listener recorded; null until the
	    * first verify event, and the undo action counts as enabled whenever it is non-null.
	    */
	   private String oldContent = null;
	   /**
	    * Text seen by the previous handled modify event, compared with the new text to decide
	    * whether the selection must shift.
	    */
	   private String curContent;
	   /**
	    * Owned by this object: replaced, with the old one disposed, on each generateMenu call, and
	    * disposed together with the control; only the paste enablement check reads it.
	    */
	   private Clipboard clipboard;
	   boolean isLinux;
	   
	   //Variable to hold all predefined menumanager elements.
	   int style = 0;
	   
	   //Used Manager instances.
	   MenuManager menuManager;
	   MenuManager unicodeMenuManager;
	   
	   //Reference mark to the actions. Can be used to access single actions
	   //like shortcuts if they are added to a stylesheet-menu-Manager.
	   Action actionUndo = null;
	   Action actionCopy = null;
	   Action actionCut = null;
	   Action actionPaste = null;
	   Action actionDelete = null;
	   Action actionSelectAll = null;
	   
	   
	   
	   Menu popupMenu;
	   StyledText styledTextControl = null;

		/**
		 * Default constructor
		 */
	   public BidiCEPopupMenu() {
		   // 511 equals MENU_POPUP_SHOWALL, so every item is requested.
		   this(511);
	   }
	   
	   public BidiCEPopupMenu(int style) {
		   this.style = style;
		    
		   // SWT.getPlatform returns the windowing system name; only the win32 and gtk platforms
		   // keep a visible menu.
		   boolean isWindows = (SWT.getPlatform().indexOf("win32") >= 0) ? true : false; //$NON-NLS-1$
		   isLinux = (SWT.getPlatform().indexOf("gtk") >= 0) ? true : false; //$NON-NLS-1$
		   
		   // modify style parameter for Linux because of unimplemented features
		   if (isLinux) {
			   // Example: a requested 0x1ff becomes 0x13e once the undo, direction and
			   // show-Unicode bits are cleared.
			   this.style = updateLinuxMenuStyle(style);
		   }
		   
		   // avoid native context menu for Windows and Linux
		   if (!isLinux & !isWindows) {
			   // Replaces every item bit with HIDE alone, so initMenuManager later adds no items
			   // at all.
			   this.style = MENU_POPUP_HIDE;
		   }
		   
		   if ((style & MENU_POPUP_HIDE) != 0) {
			   return;
		   }
		   
	   }
		
	   /**
	    * Creates one action per style bit, in a fixed order with named separators between groups,
	    * and keeps references to the edit actions so updateEnablement can refresh them. It must
	    * run after styledTextControl is set, because the direction action reads the control's
	    * orientation while it is built.
	    */
	   private void initMenuManager(){
	       this.menuManager = new MenuManager("#Bidi Menu");
	        
	       if ((this.style & MENU_POPUP_UNDO) != 0) {
	           this.actionUndo = new MenuUndoAction();
	           this.menuManager.add(actionUndo);
	           this.menuManager.add(new Separator("group.undo"));
	       }
	       if ((this.style & MENU_POPUP_CUT) != 0) {
	           this.actionCut = new MenuCutAction();
	           this.menuManager.add(actionCut);
	       }
	       if ((this.style & MENU_POPUP_COPY) != 0) {
	           this.actionCopy = new MenuCopyAction();
	           this.menuManager.add(actionCopy);
	       }
	       if ((this.style & MENU_POPUP_PASTE) != 0) {
	           this.actionPaste = new MenuPasteAction();
	           this.menuManager.add(actionPaste);
	       }
	       if ((this.style & MENU_POPUP_DELETE) != 0) {
	           this.actionDelete = new MenuDeleteAction(); 
	           this.menuManager.add(actionDelete);
	       }
	       // One separator follows the clipboard group if any of its four items was added.
	       if ((this.style & MENU_POPUP_CUT) != 0 || 
	           (this.style & MENU_POPUP_COPY) != 0 ||
	           (this.style & MENU_POPUP_PASTE) != 0 || 
	           (this.style & MENU_POPUP_DELETE) != 0) {
	           this.menuManager.add(new Separator("group.copy"));
	       }
	       if ((this.style & MENU_POPUP_SELECTALL) != 0) {
	           this.actionSelectAll = new MenuSelectAllAction();
	           this.menuManager.add(actionSelectAll);
	           this.menuManager.add(new Separator("group.edit"));
	       }
	       if ((this.style & MENU_POPUP_RTL) != 0) {
	           MenuDirectionAction actionDir = new MenuDirectionAction();
	           this.menuManager.add(actionDir);
	       }
	       if ((this.style & MENU_POPUP_SHOWUNICODE) != 0) {
	           MenuShowUnicodeAction showUnicodeAction = new MenuShowUnicodeAction();
	           this.menuManager.add(showUnicodeAction);
	       }
	       if ((this.style & MENU_POPUP_UNICODECTRLCHARS) != 0) {
	           this.unicodeMenuManager = new MenuManager(MENU_INS_UNICODE);
	           setupUnicodeSubMenu();
	           this.menuManager.add(this.unicodeMenuManager);
	       }
	       // Recomputes enablement each time the menu opens, because the selection, clipboard and
	       // undo state change between openings.
	       this.menuManager.addMenuListener(new IMenuListener(){
				public void menuAboutToShow(IMenuManager manager) {
					updateEnablement();
				}
	       });
	       
	   }
	   
	   /**
	    * Binds the menu to the control and returns it. Each call builds a fresh menu manager and
	    * adds another pair of verify and modify listeners to the control.
	    */
	   public Menu generateMenu(StyledText control) {
		   this.styledTextControl = control;
		   
		   initMenuManager();
		   
		   this.popupMenu = this.menuManager.createContextMenu(control);
		   this.popupMenu.getDefaultItem();
		   
		   styledTextControl.addVerifyListener(new BidiCEVerifyListener());
		   styledTextControl.addModifyListener(new BidiCEModifyListener());
		   
		   // The new clipboard is created before the old one is disposed. The dispose listener
		   // captures this instance, so it is released with the control even if a later call has
		   // replaced the field.
		   final Clipboard newClipboard = new Clipboard(styledTextControl.getDisplay());
		   if (this.clipboard != null && !this.clipboard.isDisposed()) {
			   this.clipboard.dispose();
		   }
		   this.clipboard = newClipboard;
		   styledTextControl.addDisposeListener(new DisposeListener() {
			   public void widgetDisposed(DisposeEvent e) {
				   if (!newClipboard.isDisposed()) {
					   newClipboard.dispose();
				   }
			   }
		   });
		   
		   return this.popupMenu;
	   }
	   
	   /**
	    * Clears the bits for undo, text direction and show-Unicode and leaves the others
	    * untouched; the if tests only skip bits that are already clear.
	    */
	   private int updateLinuxMenuStyle(int style) {
		   if ((style & MENU_POPUP_UNDO) != 0) {
			   style &= ~MENU_POPUP_UNDO;
		   }
		   if ((style & MENU_POPUP_RTL) != 0) {
			   style &= ~MENU_POPUP_RTL;
		   } 
		   if ((style & MENU_POPUP_SHOWUNICODE) != 0) {
			   style &= ~MENU_POPUP_SHOWUNICODE;
		   }
		   return style;
	   }
	   
	   /**
	    * Adds one insert action per marker title. Each action's label is later passed to
	    * BidiCEUnicodeMarkers.getMarker as the lookup key, so the titles used here must be the
	    * ones getMarker tests.
	    */
	   private void setupUnicodeSubMenu(){
	       
	       this.unicodeMenuManager.add(new MenuInsertUnicodeAction(BidiCEUnicodeMarkers.titleLRM));
	       this.unicodeMenuManager.add(new MenuInsertUnicodeAction(BidiCEUnicodeMarkers.titleRLM));
		   this.unicodeMenuManager.add(new MenuInsertUnicodeAction(BidiCEUnicodeMarkers.titleZWJ));
		   this.unicodeMenuManager.add(new MenuInsertUnicodeAction(BidiCEUnicodeMarkers.titleZWNJ));
		   this.unicodeMenuManager.add(new MenuInsertUnicodeAction(BidiCEUnicodeMarkers.titleLRE));
		   this.unicodeMenuManager.add(new MenuInsertUnicodeAction(BidiCEUnicodeMarkers.titleRLE));
		   this.unicodeMenuManager.add(new MenuInsertUnicodeAction(BidiCEUnicodeMarkers.titleLRO));
		   this.unicodeMenuManager.add(new MenuInsertUnicodeAction(BidiCEUnicodeMarkers.titleRLO));
		   this.unicodeMenuManager.add(new MenuInsertUnicodeAction(BidiCEUnicodeMarkers.titlePDF));
		   this.unicodeMenuManager.add(new MenuInsertUnicodeAction(BidiCEUnicodeMarkers.titleNADS));
		   this.unicodeMenuManager.add(new MenuInsertUnicodeAction(BidiCEUnicodeMarkers.titleNODS));
		   this.unicodeMenuManager.add(new MenuInsertUnicodeAction(BidiCEUnicodeMarkers.titleASS));
		   this.unicodeMenuManager.add(new MenuInsertUnicodeAction(BidiCEUnicodeMarkers.titleISS));
		   this.unicodeMenuManager.add(new MenuInsertUnicodeAction(BidiCEUnicodeMarkers.titleAAFS));
		   this.unicodeMenuManager.add(new MenuInsertUnicodeAction(BidiCEUnicodeMarkers.titleIAFS));
		   this.unicodeMenuManager.add(new MenuInsertUnicodeAction(BidiCEUnicodeMarkers.titleRS));
		   this.unicodeMenuManager.add(new MenuInsertUnicodeAction(BidiCEUnicodeMarkers.titleUS));
	       
	   }
	    
	    
	   /**
	    * Writes each action's computed isEnabled into its stored enabled flag so the menu items
	    * show the current state; actions not built for this style are null and skipped.
	    */
	   private  void updateEnablement(){
	       if (this.actionUndo != null){
	           this.actionUndo.setEnabled(this.actionUndo.isEnabled());
	       }
	       if (this.actionCopy != null){
	           this.actionCopy.setEnabled(this.actionCopy.isEnabled());
	       }
	       if (this.actionCut != null){
	           this.actionCut.setEnabled(this.actionCut.isEnabled());
	       }
	       if (this.actionPaste != null){
	           this.actionPaste.setEnabled(this.actionPaste.isEnabled());
	       }
	       if (this.actionDelete != null){
	           this.actionDelete.setEnabled(this.actionDelete.isEnabled());
	       }
	       if (this.actionSelectAll != null){
	           this.actionSelectAll.setEnabled(this.actionSelectAll.isEnabled());
	       }
	        
	   }
	   
	   private class BidiCEVerifyListener implements VerifyListener {
	        
		    
		   /**
		    * Records the pre-edit text for undo, but not while the modify listener's own setText
		    * is running, which would otherwise replace it with the already edited text.
		    */
		   public void verifyText(VerifyEvent e) {
			   if (!ce_processing) {
				   oldContent = getText();
			   }
		   }
	   }
	        
	   private class BidiCEModifyListener implements ModifyListener {
	        
		   BidiCEModifyListener() {
		   }
		   public void modifyText(ModifyEvent evt) {
			   // This branch handles the nested event raised by the setText below; it only clears
			   // the flag.
			   if (ce_processing) {
				   ce_processing = false;
			   }
			   else {				    	
			       ce_processing = true;
			       Point selection = getSelection();
			       
			       //strip special/hidden characters if they are exposed by the CE
			       String content = getText();
			       // Setting the same text again makes StyledText raise a fresh modify event,
			       // which the branch above handles. It also resets the selection, which is why
			       // the selection was saved first.
			       setText(content);
			       if (curContent == null) {
			           curContent = content;
			       } else {
			           // d1 is the raw length change and d2 the change after
			           // BidiCEUtils.stripSpecialCharacters. If one inserted character is removed
			           // by stripping, d1 = 1 and d2 = 0, so both selection ends move one place
			           // right. The first handled edit only records the text.
			           int d1 = content.length() - curContent.length();
			           int d2 = BidiCEUtils.stripSpecialCharacters(content).length() - BidiCEUtils.stripSpecialCharacters(curContent).length();
			           if (d1 > d2) {
			               selection.x++;
			               selection.y++;
			           }
			           curContent = content;
			       }
			       // Restores the saved, possibly shifted, selection, because the setText above
			       // moved it.
			       styledTextControl.setSelection(selection);
			   }
		   }
	   }        
	   /**
	    * Restores the text saved before the last edit and adjusts the selection by the length
	    * difference. Example: if the old text had 10 characters and the current one has 7,
	    * selection (3,3) becomes (3,6), spanning the restored characters; if the text grew, (5,5)
	    * becomes (4,4).
	    */
	   private void performUndo(){
		   if (oldContent != null){
			   Point selection = getSelection();
			   //by convention x==curSelStart, y==curSelEnd
			   int d = oldContent.length() - getText().length(); 
			   if (d > 0) {
				   selection.y += d;
			   } else if (d < 0) {
				   selection.x--;
				   selection.y--;
			   }
			   // setText raises a verify event while ce_processing is false, so the text being
			   // replaced becomes the new oldContent and a second undo swaps back.
			   styledTextControl.setText(oldContent);
			   styledTextControl.setSelection(selection);
		   }
	   }
	    
	   private boolean isEnabled() {
		   return styledTextControl.isEnabled();
	   }
	    
	   private int getSelectionCount(){
		   return styledTextControl.getSelectionCount();
	   }
	    
	   private String getText(){
		   return styledTextControl.getText();
	   }
	    
	   private void setText(String content){
		   styledTextControl.setText(content);
	   }
	    
	   private Point getSelection(){
		   return styledTextControl.getSelection();
	   }
	    
	   /**
	    * Cut, copy and delete share one rule: the control must be enabled and have a non-empty
	    * selection.
	    */
	   private boolean isCutEnabled(){
		   if ( !isEnabled() )
			   return false;
	       
		   if ( getSelectionCount() <= 0 )
			   return false;
	       
		   return true;
	   }
	    
	   private boolean isCopyEnabled(){
		   if( ! isEnabled() )
			   return false;
	       
		   if( getSelectionCount() <= 0 )
			   return false;
	       
		   return true;
	   }
	   
	   private boolean isDeleteEnabled(){
		   if( ! isEnabled() )
			   return false;
	       
		   if( getSelectionCount() <= 0 )
			   return false;
	           
		   return true;
	   }
	    
	   private boolean isPasteEnabled() {
		   if( ! isEnabled() )
			   return false;
	       	       
		   // Enabled only when the clipboard holds plain text; clipboard stays null until
		   // generateMenu has run.
		   Object contents = this.clipboard.getContents( TextTransfer.getInstance() );
	       
		   if( contents == null )
			   return false;
	       
		   return true;
	   }
	  
	   /**
	    * False when the text is empty or already fully selected. For example, five characters with
	    * all five selected gives 5 <= 5, so the item is disabled.
	    */
	   private boolean isSelectAllEnabled() {
		   if ( isEnabled() ) {
			   String text = getText();
			   if ( (text == null) || ( text.length() <= getSelectionCount() ) )
				   return false;
			   else
				   return true;
		   } 
		   else
			   return false;
	   }
	   
	   /**
	    * Inserts the marker at the caret and moves the caret past it. Example: caret 4 in abcdef
	    * gives abcd, the marker, then ef, with the caret at 5. getMarker returns a space for an
	    * unknown title, which is treated as no marker: the text is set back unchanged and the
	    * caret kept.
	    */
	   private void performInsertUnicodeChar(String unicodeTitle){
		   String text = getText();
		   // get value for unicode menu item
		   char unicode = BidiCEUnicodeMarkers.getMarker(unicodeTitle); 
		   // get caret position
		   int caretOffset = this.styledTextControl.getCaretOffset();
		   if (unicode != ' ') {
		       //insert unicode-char into text
		       text = text.substring(0, caretOffset) + unicode + text.substring(caretOffset);
		       caretOffset += 1;
		   }
		   // setText also runs the verify and modify listeners, so the insertion is recorded for
		   // undo like a typed edit.
		   setText(text);
		   // Set after setText, which resets the caret.
		   this.styledTextControl.setCaretOffset(caretOffset);
	   }
	   
	   private class MenuUndoAction extends Action {
	        
		   MenuUndoAction() {
			   super( MENU_UNDO);
			   setEnabled(false);
		   }
		   
		   /**
		    * The constructor's false is only a starting value. Once the verify listener has
		    * recorded any edit, this returns true for every later opening of the menu.
		    */
		   public boolean isEnabled() {
			   if(oldContent != null)
				   return true;
			   else
				   return false;
		   }
		   
		   public void run() {
			   performUndo();
		   }
		}
	   
	   private class MenuCutAction extends Action {
	        
		   MenuCutAction() {
			   super( MENU_CUT);
		       
			   if (isLinux) {
				   // The icon is loaded relative to this action's class and only on gtk; the other
				   // edit actions follow the same pattern.
				   setImageDescriptor(ImageDescriptor.createFromFile(this.getClass(), "icons/gtk-cut.png"));
			   }
			   setEnabled( false);
		   }
		   
		   public boolean isEnabled() {
			   return isCutEnabled();
		   }
		   
		   public void run() {
			   styledTextControl.cut();
		   }
		}
	   
	   private class MenuCopyAction extends Action {
	       
		   MenuCopyAction() {
			   super( MENU_COPY);
		       
			   if (isLinux) {
				   setImageDescriptor(ImageDescriptor.createFromFile(this.getClass(), "icons/gtk-copy.png"));
			   }

			   setEnabled(false);
		   }
		   
		   /*
		    * @see IAction#isEnabled
		    */
		   public boolean isEnabled() {
			   return isCopyEnabled();
		   }
	       
		   /*
		    * @see IAction#run
		    */
		   public void run() {
			   styledTextControl.copy();
		   }
		}
	        
	   private class MenuPasteAction extends Action {
	       
		   MenuPasteAction() {
			   super( MENU_PASTE);
		       
			   if (isLinux) {
				   setImageDescriptor(ImageDescriptor.createFromFile(this.getClass(), "icons/gtk-paste.png"));
			   }

			   setEnabled(false);
		   }
		   
		   /*
		    * @see IAction#isEnabled
		    */
		   public boolean isEnabled() {
			   return isPasteEnabled();
		   }
	        
		   /*
		    * @see IAction#run
		    */
		   public void run() {
			   styledTextControl.paste();
		   }
		}

	   private class MenuDeleteAction extends Action {
	       
		   MenuDeleteAction() {
			   super( MENU_DELETE);
		       
			   if (isLinux) {
				   setImageDescriptor(ImageDescriptor.createFromFile(this.getClass(), "icons/gtk-delete.png"));
			   }
			   setEnabled(false);
		   }
		   
		   /*
		    * @see IAction#isEnabled
		    */
		   public boolean isEnabled() {
			   return isDeleteEnabled();
		   }
	       
		   /*
		    * @see IAction#run
		    */
		   public void run() {
			   // Replacing the selection with an empty string deletes it; the enablement rule
			   // ensures a selection exists.
			   styledTextControl.insert("");
		   }
		}
	        
	   private class MenuSelectAllAction extends Action {
	       
		   MenuSelectAllAction() {
			   super( MENU_SELECTALL);
		       
			   if (isLinux) {
				   setImageDescriptor(ImageDescriptor.createFromFile(this.getClass(), "icons/gtk-select-all.png"));
			   }

			   setEnabled(false);
		   }
		   
		   /*
		    * @see IAction#isEnabled
		    */
		   public boolean isEnabled() {
			   return isSelectAllEnabled();
		   }
	        
		   /*
		    * @see IAction#run
		    */
		   public void run() {
			   styledTextControl.selectAll();
		   }
		}

	   private class MenuDirectionAction extends Action {
	       
		   MenuDirectionAction() {
			   super( MENU_DIR);
		       
			   // The checked state mirrors the control's orientation at build time, which is why
			   // generateMenu sets styledTextControl before building the actions.
			   if ( styledTextControl != null )
				   setChecked( ( (styledTextControl.getOrientation() & SWT.RIGHT_TO_LEFT) != 0 ) );
		   }
		   
		   public void run() {
			   // Applies right-to-left when checked and left-to-right otherwise.
			   styledTextControl.setOrientation(isChecked() ? SWT.RIGHT_TO_LEFT : SWT.LEFT_TO_RIGHT);
		   }
		}
	      
	   private class MenuInsertUnicodeAction extends Action {
	       
		   MenuInsertUnicodeAction(String title) {
			   super(title);
		   }
		   
		   public void run() {
			   // getText here resolves to the inherited Action.getText, the item's label, not the
			   // outer class's text accessor, so the marker title is what gets passed on.
			   performInsertUnicodeChar(getText());
		   }
		}
	   private class MenuShowUnicodeAction extends Action {
		   /**
		    * No reference is kept for updateEnablement, and it overrides neither isEnabled nor
		    * run, so the disabled state set here stays as it is.
		    */
		   MenuShowUnicodeAction() {
			   super( MENU_SHOW_UNICODE);
		       
			   // not implemented yet
			   setEnabled(false);
		   }
		}
}
