// Stand-in for the Moloco SDK's bid-token parser (not served); the token cache only holds it and checks its type.
package Y3

class b
