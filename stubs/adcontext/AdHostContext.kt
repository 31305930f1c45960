// Stand-in for the Moloco SDK's ad host context (renamed, not served): what a full-screen ad is created in;
// its callers only hand it on.
package adcontext

class AdHostContext
