package com.ibm.ram.applet.visualbrowse.sprite;

public class InOutRelationType
{

  /**
   * Also used as a y direction in ExplorerLayout: -1 places a sprite above the anchor, 1 below. 0
   * means both and has no constant.
   */
  public static final int IN_COMING = -1;

  public static final int OUT_GOING = 1;

  private String          displayRelationship;

  private String          relationship;

  private int             type;

  /**
   * Constructor
   * 
   * @param relation the relationship of this relation type as a string
   * @param displayName the name to be displayed on screen
   * @param type the type; -1 for in coming, 1 for out going, 0 for both
   */
  public InOutRelationType(String relation,
                           String displayName,
                           int type)
  {
    super();
    this.displayRelationship = displayName;
    this.relationship = relation;
    this.type = type;
  }

  /**
   * Constructor
   * 
   * @param relation the relation string representation
   * @param type the type; -1 for in coming, 1 for out going, 0 for both
   */
  public InOutRelationType(String relation,
                           int type)
  {
    this(relation, null, type);
  }
  
  /**
   * Set the relation to a new type
   * 
   * @param type the new relation type; -1 for in coming, 1 for out going, 0 for
   *          both
   */
  public void setType(int type)
  {
    this.type = type;
  }
  
  /**
	 * Set the type to the reverse type such that a 1 will become -1 or a -1 will become 1
	 */
	public void setReverseType()
	{
		// A type of 0 stays 0.
		this.type  = -this.type;
	}

  /**
   * Get the string representation of the relation
   * 
   * @return the string representation of the relation
   */
  public String getRelationship()
  {
    return relationship;
  }
  
  /**
   * Get the display relationship name
   * @return the relationship name
   */
  public String getDisplayRelationName()
  {
  	return displayRelationship;
  }

  /**
   * Get the relation type; 1 for out, -1 for in, 0 for both
   * 
   * @return the relation type
   */
  public int getType()
  {
    return type;
  }

  /**
   * Overridden equals method
   */
  public boolean equals(Object obj)
  {

    if (obj instanceof InOutRelationType)
    {
      InOutRelationType other = (InOutRelationType) obj;
      // The hash check is only a shortcut; relationship, type and display name must all match.
      if (other.hashCode() == this.hashCode()
          && relationship.equals(other.relationship))
        if (type == other.type
            && (displayRelationship == null ? other.displayRelationship == null
                : displayRelationship.equals(other.displayRelationship)))
          return true;
    }

    return false;
  }

  /**
   * Overridden hashCode method
   */
  public int hashCode()
  {

    // relationship must be non-null. Type 0 gives every such instance hash 0. Changing the type
    // changes the hash, so retyping an instance held in a hashed collection loses it there.
    return relationship.hashCode() * type;
  }
}
