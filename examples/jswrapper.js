// The JavaScript wrapper of the recommender client, run by Rhino's shell against the LRS on
// localhost:2620 (the stand-in: mvn -q test-compile exec:java@lrs).
var wrapper = Packages.com.norsalin.jswrapper;
var JSUtil = wrapper.JSUtil;
var rec = new wrapper.amRecommender(1, "localhost", 2620);

// Rate two items for user 1, then read the ratings back.
var ratings = new wrapper.amRatingSet();
ratings.add(new Packages.com.norsalin.recommender.amRating(2, 6));
ratings.add(new Packages.com.norsalin.recommender.amRating(3, 5));
print("addRatings: " + rec.addRatings(1, ratings));
var rated = rec.getRatings(1);
for (var i = 0; i < rated.length; i++)
	print("  item " + rated[i].getItemID() + " rated " + rated[i].getRating());

// Page through user 1's best bets, four at a time, until a page comes back empty.
var none = new wrapper.amIDSet();
var start = 0;
var page;
do
{
	page = rec.getBestBets(1, start, 4, none, none);
	for (var i = 0; i < page.size(); i++)
		print("  best bet " + page.get(i).getItemID() + ": " + page.get(i).getPrediction());
	start = page.getNextStartPos();
} while (page.size() > 0);

// Read two users' fields.
var users = new wrapper.amIDSet();
users.add(1);
users.add(2);
var fields = new wrapper.amStringSet();
fields.add("name");
fields.add("age");
var rows = rec.getUserFields(users, fields);
for (var i = 0; i < rows.length; i++)
{
	var row = JSUtil.castToRow(rows[i]);
	print("  user " + users.get(i) + ": " + row.getField(0) + ", age " + JSUtil.castToInt(row.getField(1)));
}

// Map the users to their custom IDs and back.
var custom = rec.getCustomID("user", users, ' ');
print("getCustomID: " + custom);
print("getLPSID: " + rec.getLPSID("user", custom, ' ', false));
