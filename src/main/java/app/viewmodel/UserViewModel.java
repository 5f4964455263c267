/*
 * Plain holder for one user row: every field starts null and has only a getter and a setter, with
 * no parsing or checks. The market fields stay raw strings, so callers that need the markets as
 * objects or the ids as numbers must parse them.
 */
package app.viewmodel;

/** A user as lists keep it (UserMapper): role, level (solnoTo rank), markets as JSON and ids as CSV. */
public class UserViewModel {
    private Long id;
    private String userName;
    private String userCode;
    private String designation;
    private Long userRoleId;
    private String userRoleName;
    /**
     * Both are boxed and may be null; code that sorts or compares users by rank must handle an
     * unset value before unboxing.
     */
    private Long solnoToId;
    private Integer rank;
    /**
     * Raw JSON text, stored and returned exactly as given; a malformed value only fails where a
     * caller parses it.
     */
    private String markets;
    /**
     * Comma-separated ids as one string; an empty string and null are both possible and mean
     * different things to a caller that splits it.
     */
    private String marketIds;
    private String image;

    /**
     * Leaves every field null until the setters fill it.
     */
    public UserViewModel() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public String getDesignation() {
        return designation;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }

    public Long getUserRoleId() {
        return userRoleId;
    }

    public void setUserRoleId(Long userRoleId) {
        this.userRoleId = userRoleId;
    }

    public String getUserRoleName() {
        return userRoleName;
    }

    public void setUserRoleName(String userRoleName) {
        this.userRoleName = userRoleName;
    }

    public Long getSolnoToId() {
        return solnoToId;
    }

    public void setSolnoToId(Long solnoToId) {
        this.solnoToId = solnoToId;
    }

    public Integer getRank() {
        return rank;
    }

    public void setRank(Integer rank) {
        this.rank = rank;
    }

    public String getMarkets() {
        return markets;
    }

    public void setMarkets(String markets) {
        this.markets = markets;
    }

    public String getMarketIds() {
        return marketIds;
    }

    public void setMarketIds(String marketIds) {
        this.marketIds = marketIds;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
