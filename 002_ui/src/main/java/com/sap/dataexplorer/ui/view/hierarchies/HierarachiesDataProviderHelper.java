/*
 * Runs hierarchy-member queries over a JDBC connection and turns the returned rows into a tree of
 * HierarchyTreeNode objects for display. getHierarchyTreeInput normalizes the hierarchy name and
 * builds an MDX query against BIMC_MEMBERS with its quoted values escaped. It reads each row into
 * a HierarchyValueHelpWrapper and hands the list to the recursive prepareTreeInput, which starts
 * at the member with an empty parent name and attaches children by matching parent names to member
 * unique names. Failures become error nodes in the returned list or messages in logEntries. A
 * separate path lets callers prepare a statement with setInitialSQL and then run it with
 * execuateSQL.
 */
package com.sap.dataexplorer.ui.view.hierarchies;

import com.sap.dataexplorer.core.dataprovider.Outline;
import com.sap.dataexplorer.ui.LogEntry;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

/**
 * The caller supplies the connection and it is never closed here; only the statement and result
 * set opened in getHierarchyTreeInput are closed by this class.
 */
class HierarachiesDataProviderHelper {
  /**
   * Collects localized SQL error messages and, for a failed member query, the query text itself.
   */
  private List<LogEntry> logEntries = new ArrayList<LogEntry>();
  private Connection connection;
  /**
   * Holds the statement from setInitialSQL or setPrepareStatement; execuateSQL runs whatever is
   * stored here.
   */
  private PreparedStatement preparedStatement;

  /**
   * constructor HierarachiesDataProviderHelper.
   * 
   * @param connection
   */
  HierarachiesDataProviderHelper(Connection connection) {
    this.connection = connection;
  }

  /**
   * method is used to set the initial SQL.
   * 
   * @param sql
   * @return boolean - true if the statement could be prepared, false otherwise
   */
  boolean setInitialSQL(String sql) {
    // On a prepare failure the field is not reassigned, so it still holds the statement from an
    // earlier call, if any, and that statement is closed before false is returned.
    try {
      preparedStatement = connection.prepareStatement(sql);
      return true;
    } catch (SQLException e) {
      logEntries.add(new LogEntry(e.getLocalizedMessage()));
      if (preparedStatement != null) {
        try {
          preparedStatement.close();
        } catch (SQLException ex) {
          logEntries.add(new LogEntry(ex.getLocalizedMessage()));
        }
      }
      return false;
    }
  }

  PreparedStatement getPrepareStatement() {
    return this.preparedStatement;
  }

  void setPrepareStatement(PreparedStatement prepareStatement) {
    this.preparedStatement = prepareStatement;
  }

  /**
   * @return ResultSet
   */
  protected ResultSet execuateSQL() {
    // Returns null when the query fails, with the error logged, so callers must check for null; a
    // statement must have been set first.
    ResultSet resultSet = null;
    try {
      resultSet = preparedStatement.executeQuery();
    } catch (SQLException e) {
      logEntries.add(new LogEntry(e.getLocalizedMessage()));
    }
    return resultSet;
  }

  public Outline getOutlineFromResultSet(ResultSet resultSet) {
    return null;
  }

  /**
   * method to fetch the hierarchy members and build the tree input
   * 
   * @param hierarchyViewName
   * @param viewName
   * @param packageName
   * @param isParentChild
   * @param viewType
   * @return List<HierarchyTreeNode>
   */
  protected List<HierarchyTreeNode> getHierarchyTreeInput(String hierarchyViewName,
      String viewName, String packageName, boolean isParentChild, UtilitiesHelper.ViewType viewType) {
    // Highest LEVEL_NUMBER seen across all rows; it stays 0 when no rows come back.
    int maxLevelNumber = 0;
    String NO_VALUES_FOUND = "No Values Found";
    List<HierarchyTreeNode> treeInputList = new ArrayList<HierarchyTreeNode>();
    int totalItems = 0;
    String queryToBeLogged = "";
    ResultSet resultSet = null;
    Statement stmt = null;
    List<HierarchyValueHelpWrapper> hierarchyDetailsWrappers =
        new ArrayList<HierarchyValueHelpWrapper>();

    try {
      stmt = connection.createStatement();

      // get the hierarchy unique name in correct format if not
      String hierarchyUniqueName = hierarchyViewName;
      // Example: a.x/y/VIEW/h/HIER# splits after the first dot, and the rest splits on slashes
      // into five parts. The third-from-last part VIEW and the last part minus its final
      // character, HIER, give [VIEW].[HIER]. Names without a dot or with fewer than four slash
      // parts are used unchanged.
      String[] splits = hierarchyViewName.split("\\.", 2);
      if (splits.length == 2) {
        String[] strings = splits[1].split("/");
        // An empty last part would make substring throw StringIndexOutOfBoundsException, which is
        // not an SQLException and is not caught here.
        if (strings.length >= 4) {
          hierarchyUniqueName =
              new StringBuilder("[").append(strings[strings.length - 3]).append("].[")
                  .append(strings[strings.length - 1].substring(0, strings[strings.length - 1].length() - 1))
                  .append("]").toString();

        }
      }
      // Attribute views are queried under the fixed cube name $ATTRIBUTE with the view name in
      // brackets as the dimension; every other view type uses the view name directly as the cube
      // name.
      if (viewType.equals(UtilitiesHelper.ViewType.ATTRIBUTE_VIEW)) {
        queryToBeLogged =
            new StringBuilder("MDX SELECT MEMBER_NAME, MEMBER_CAPTION, MEMBER_UNIQUE_NAME, ")
                .append("LEVEL_NUMBER, LEVEL_UNIQUE_NAME, PARENT_UNIQUE_NAME FROM BIMC_MEMBERS ")
                .append("WHERE CUBE_NAME ='$ATTRIBUTE' AND DIMENSION_UNIQUE_NAME = '[")
                .append(escapeLiteral(viewName)).append("]' AND CATALOG_NAME = '").append(escapeLiteral(packageName))
                .append("' AND HIERARCHY_UNIQUE_NAME = '").append(escapeLiteral(hierarchyUniqueName)).append("'")
                .toString();
      } else {
        queryToBeLogged =
            new StringBuilder("MDX SELECT MEMBER_NAME, MEMBER_CAPTION, MEMBER_UNIQUE_NAME, ")
                .append("LEVEL_NUMBER, LEVEL_UNIQUE_NAME, PARENT_UNIQUE_NAME FROM BIMC_MEMBERS ")
                .append("WHERE CUBE_NAME = '").append(escapeLiteral(viewName)).append("' AND CATALOG_NAME = '")
                .append(escapeLiteral(packageName)).append("' AND HIERARCHY_UNIQUE_NAME = '")
                .append(escapeLiteral(hierarchyUniqueName)).append("'")
                .toString();
      }
      // All three values were passed through escapeLiteral, so a name such as O'Brien arrives
      // inside the literal as O''Brien.
      resultSet = stmt.executeQuery(queryToBeLogged);

      // Each row becomes one wrapper; totalItems counts the rows so that an empty result can be
      // reported after the tree is built.
      while (resultSet != null && resultSet.next()) {
        totalItems++;
        HierarchyValueHelpWrapper hierarchyWrapper = new HierarchyValueHelpWrapper();
        hierarchyWrapper.setMemberName(resultSet.getString("MEMBER_NAME"));
        hierarchyWrapper.setMemberUniqueName(resultSet.getString("MEMBER_UNIQUE_NAME"));
        hierarchyWrapper.setMemberDescription(resultSet.getString("MEMBER_CAPTION"));
        hierarchyWrapper.setLevelName(resultSet.getString("LEVEL_UNIQUE_NAME"));
        hierarchyWrapper.setParent(resultSet.getString("PARENT_UNIQUE_NAME"));
        hierarchyWrapper.setLevelNumber(resultSet.getInt("LEVEL_NUMBER"));

        // Find Level Number with Maximum Number
        if (hierarchyWrapper.getLevelNumber() > maxLevelNumber) {
          maxLevelNumber = hierarchyWrapper.getLevelNumber();
        }
        hierarchyDetailsWrappers.add(hierarchyWrapper);
      }
    } catch (SQLException e) {
      // Any SQL failure returns a list with a single ERROR node that carries the message in its
      // description slot. The query text, not the message, goes to logEntries, and the finally
      // block still closes the result set and statement before the return completes.
      HierarchyTreeNodeImpl nodeImpl = new HierarchyTreeNodeImpl(null, null, e.getLocalizedMessage());
      nodeImpl.setNodeType(HierarchyTreeNodeType.ERROR);
      treeInputList.add(nodeImpl);
      logEntries.add(new LogEntry(queryToBeLogged));
      return treeInputList;
    } finally {
      // A close failure is only logged; the rows already read are still used to build the tree.
      try {
        if (resultSet != null) {
          resultSet.close();
        }
        if (stmt != null) {
          stmt.close();
        }
      } catch (SQLException e) {
        logEntries.add(new LogEntry(e.getLocalizedMessage()));
      }
    }
    // A null parent and a null node start the recursion with the root search.
    prepareTreeInput(null, hierarchyDetailsWrappers, null, isParentChild, treeInputList,
        maxLevelNumber);
    // With zero rows prepareTreeInput adds nothing, so the list holds only this ERROR node, whose
    // name is the no-values text.
    if (totalItems == 0) {
      HierarchyTreeNodeImpl nodeImpl = new HierarchyTreeNodeImpl(null, NO_VALUES_FOUND, null);
      nodeImpl.setNodeType(HierarchyTreeNodeType.ERROR);
      treeInputList.add(nodeImpl);
    }
    return treeInputList;
  }

  // Doubles single quotes so values cannot break out of the quoted literal
  private static String escapeLiteral(String value) {
    return value == null ? null : value.replace("'", "''");
  }

  /**
   * method to build the tree nodes recursively from the hierarchy members
   * 
   * @param parent
   * @param hierarchyDetailsWrappers
   * @param hierarchyTreeNode
   * @param isParentChild
   * @param treeInputList
   * @param maxLevelNumber
   */
  private void prepareTreeInput(HierarchyValueHelpWrapper parent,
      List<HierarchyValueHelpWrapper> hierarchyDetailsWrappers, HierarchyTreeNode hierarchyTreeNode,
      boolean isParentChild, List<HierarchyTreeNode> treeInputList, int maxLevelNumber) {
    // Initial Condition for getting the parent

    if (parent == null) {
      // The root member is the one with an empty parent name
      for (HierarchyValueHelpWrapper variableHierarchyDetailsWrapper : hierarchyDetailsWrappers) {
        // Root members are those whose parent name is an empty string; a null parent does not
        // qualify, and if several rows qualify the last one in the list wins.
        if ((variableHierarchyDetailsWrapper.getParent() != null)
            && (variableHierarchyDetailsWrapper.getParent().isEmpty() == true)) {
          parent = variableHierarchyDetailsWrapper;
        }
      }

      // If no root is found nothing is added, so rows that lack a root yield an empty list;
      // because rows were read, no error node is added either.
      if (parent != null) {
        HierarchyTreeNodeImpl rootTreeNode =
            new HierarchyTreeNodeImpl(hierarchyTreeNode, parent.getmemberName(), parent.getMemberDescription());
        treeInputList.add(rootTreeNode);
        rootTreeNode.setNodeType(HierarchyTreeNodeType.DEFAULT);

        // FOR THE SELECTED PARENT, GET THE CHILDREN
        for (HierarchyValueHelpWrapper variableHierarchyDetailsWrapper : hierarchyDetailsWrappers) {
          // Children are found by comparing this member's unique name with every row's parent
          // name, a full scan of the list for each member.
          if (parent.getMemberUniqueName().equals(variableHierarchyDetailsWrapper.getParent())) {
            parent.getChildren().add(variableHierarchyDetailsWrapper);
          }
        }

        // FOR ALL CHILDREN OF THE ABOVE SELECTED PARENT, REPEAT THE ABOVE ALGORITHM WITH CHILD AS
        // ROOT/PARENT
        for (HierarchyValueHelpWrapper child : parent.getChildren()) {
          // The root node is the only node placed directly in treeInputList; all deeper nodes hang
          // below it as children of tree nodes.
          prepareTreeInput(child, hierarchyDetailsWrappers, rootTreeNode, isParentChild, treeInputList,
              maxLevelNumber);
        }
      }

    } else {
      HierarchyTreeNodeImpl treeNode =
          new HierarchyTreeNodeImpl(hierarchyTreeNode, parent.getmemberName(), parent.getMemberDescription());
      // Nodes below the root are linked only into their parent node's children, not into
      // treeInputList.
      hierarchyTreeNode.getChildren().add(treeNode);
      treeNode.setNodeType(HierarchyTreeNodeType.DEFAULT);

      // FOR THE SELECTED PARENT, GET THE CHILDREN
      for (HierarchyValueHelpWrapper variableHierarchyDetailsWrapper : hierarchyDetailsWrappers) {
        if (parent.getMemberUniqueName().equals(variableHierarchyDetailsWrapper.getParent())) {
          parent.getChildren().add(variableHierarchyDetailsWrapper);
        }
      }

      // FOR ALL CHILDREN OF THE ABOVE SELECTED PARENT, REPEAT THE ABOVE ALGORITHM WITH CHILD AS
      // ROOT/PARENT
      for (HierarchyValueHelpWrapper child : parent.getChildren()) {
        prepareTreeInput(child, hierarchyDetailsWrappers, treeNode, isParentChild, treeInputList,
            maxLevelNumber);

      }

    }

  }

}
