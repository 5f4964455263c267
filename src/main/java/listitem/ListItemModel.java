package listitem;

/**
 * The variable of project_demand_list_fragment's binding. The layout binds nothing of it.
 */
public class ListItemModel {
}
